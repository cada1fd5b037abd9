# Profile area (Me tab): avatar, the public teacher page and its reviews, teaching
# age, resume and its templates, the four kinds of certificate, the ID card and the
# telephone-counseling times. Everything lives in the teacher record of the data file (headUrl,
# teachingAge, quickfacts/teachingFeatures/teachingExperience/otherBrief, ECs/PCs/TCs/ACs with
# ecsStatus/pcsStatus/tcsStatus/acsStatus, firstname/twoname/sex/idCardUrl/idStatus, reviews,
# counselTimes); the resume templates come from data/profile.json ("resumeTemplates").
# Pictures arrive as Base64 in the request (ImageResource: type, data) and are kept with the files
# of /sdk/upload, served under /files/.
import base64
import binascii
import re

from server import LOADERS, METHODS, Fail, teacher_json, url_of

RESUME_KEYS = (('introduction', 'quickfacts'), ('feature', 'teachingFeatures'),
               ('experience', 'teachingExperience'), ('other', 'otherBrief'))
RESUME_MAX = 1000          # characters a resume section may hold (the app's limit)
CERT_REMARK_MAX = 260      # characters of a certificate's description (the app's limit)
# method -> (list key of the teacher, status key, answer key)
CERT_KINDS = {
    'editAcadeDegree': ('ECs', 'ecsStatus', 'EC'),
    'editProCertificate': ('PCs', 'pcsStatus', 'PC'),
    'editTeachCertificate': ('TCs', 'tcsStatus', 'TC'),
    'editAwardCertificate': ('ACs', 'acsStatus', 'AC'),
}
REVIEWING = 1              # a kind's (and the identity's) status: 0 none, 1 under review, 2 passed, 4 failed
CERT_REVIEWING = 0         # one certificate's status: 0 under review, 1 passed, 2 failed


def load(st, data, now):
    st.resume_templates = data.get('resumeTemplates', [])
    st.profile_count = 0   # numbers of the pictures, certificates and counseling times made


LOADERS.append(load)


def next_id(st, prefix):
    st.profile_count += 1
    return '%s%d' % (prefix, st.profile_count)


def save_picture(st, req, picture, prefix):
    """Keeps the Base64 picture of an ImageResource; its /files/ path, or None without data."""
    if not isinstance(picture, dict) or not picture.get('data'):
        return None
    try:
        data = base64.b64decode(re.sub(r'\s', '', str(picture['data'])), validate=True)
    except (ValueError, binascii.Error):
        raise Fail('图片数据无效')
    if not data:
        raise Fail('图片数据无效')
    ext = str(picture.get('type') or 'jpg').lower()
    if not re.fullmatch(r'[a-z0-9]{1,5}', ext):
        ext = 'jpg'
    name = '%s.%s' % (next_id(st, prefix), ext)
    st.uploads[name] = data
    return '/files/' + name


def m_head_photo_setting(st, req):
    path = save_picture(st, req, req.arg('headPhoto'), 'head')
    if not path:
        raise Fail('请选择头像图片')
    req.teacher['headUrl'] = path
    return '头像设置成功', {'headPhoto': {'id': path.rsplit('/', 1)[1], 'type': 'jpg',
                                        'url': url_of(req, path)}}


def m_get_teacher_detail(st, req):
    t = st.teachers.get(req.text('teacherId'))
    if not t:
        raise Fail('老师不存在')
    return '', {'teacher': teacher_json(st, req, t)}


def m_get_teacher_review_list(st, req):
    t = st.teachers.get(req.text('teacherId'))
    if not t:
        raise Fail('老师不存在')
    reviews = sorted(t.get('reviews', []), key=lambda r: r.get('time', ''), reverse=True)
    try:
        count = int(req.arg('count', 0))
    except (TypeError, ValueError):
        count = 0
    if count > 0:
        reviews = reviews[:count]
    rows = []
    for r in reviews:
        s = st.students.get(r.get('student'), {})
        rows.append({'studentName': s.get('name', '学生'), 'studentHeadUrl': url_of(req, s.get('headUrl')),
                     'score': r.get('score', 0), 'content': r.get('content'), 'time': r.get('time')})
    return '', {'teacherReviewList': rows}


def m_edit_teach_age(st, req):
    try:
        age = int(req.arg('teachAge', -1))
    except (TypeError, ValueError):
        age = -1
    if not 0 <= age <= 80:
        raise Fail('教龄不正确')
    req.teacher['teachingAge'] = age
    return '设置成功', None


def m_get_resume(st, req):
    t = req.teacher
    return '', {key: t.get(field) or '' for key, field in RESUME_KEYS}


def m_get_resume_template(st, req):
    return '', {'resumeTemplateList': [{'content': c} for c in st.resume_templates]}


def m_edit_resume(st, req):
    values = {key: str(req.arg(key, '')).strip() for key, _ in RESUME_KEYS}
    if not any(values.values()):
        raise Fail('请至少填写一项简历内容')
    if any(len(v) > RESUME_MAX for v in values.values()):
        raise Fail('每项内容不能超过%d字' % RESUME_MAX)
    for key, field in RESUME_KEYS:
        req.teacher[field] = values[key]
    return '提交成功', None


def cert_json(req, c):
    return dict(c, picUrl=url_of(req, c.get('picUrl')))


def edit_certificate(method):
    list_key, status_key, answer_key = CERT_KINDS[method]

    def edit(st, req):
        t = req.teacher
        certs = t.setdefault(list_key, [])
        op = req.arg('operateType', -1)
        remark = str(req.arg('remark', '')).strip()
        if len(remark) > CERT_REMARK_MAX:
            raise Fail('描述不能超过%d字' % CERT_REMARK_MAX)
        if op == 1:
            path = save_picture(st, req, req.arg('picture'), 'cert')
            if not path:
                raise Fail('请上传证书照片')
            c = {'id': next_id(st, 'cert-'), 'content': remark, 'picUrl': path,
                 'picOpen': bool(req.arg('open', False)), 'status': CERT_REVIEWING}
            certs.append(c)
            message = '上传成功'
        else:
            cid = req.text('id')
            c = next((x for x in certs if x.get('id') == cid), None)
            if c is None:
                raise Fail('该证书不存在')
            if op == 2:
                path = save_picture(st, req, req.arg('picture'), 'cert')
                if path:
                    c['picUrl'] = path
                c['content'] = remark
                c['picOpen'] = bool(req.arg('open', False))
                c['status'] = CERT_REVIEWING  # a changed certificate is reviewed again
                message = '修改成功'
            elif op == 0:
                certs.remove(c)
                message = '删除成功'
            else:
                raise Fail('参数错误')
        # the kind's status as the app keeps it: none left 0, a passed kind stays passed, else
        # under review
        if not certs:
            t[status_key] = 0
        elif t.get(status_key) != 2:
            t[status_key] = REVIEWING
        return message, {answer_key: cert_json(req, c)}
    return edit


def m_edit_id_card(st, req):
    t = req.teacher
    first, last = req.text('xName'), req.text('mName')
    if not first or not last:
        raise Fail('请填写真实姓名')
    try:
        gender = int(req.arg('gender', -1))
    except (TypeError, ValueError):
        gender = -1
    if gender not in (0, 1):
        raise Fail('请选择性别')
    path = save_picture(st, req, req.arg('picture'), 'idcard')
    if not path and not t.get('idCardUrl'):
        raise Fail('请上传身份证照片')
    t['realNameOpen'] = bool(req.arg('open', False))
    # a teacher who keeps the name private is shown with the family name and "teacher"
    t['firstname'], t['twoname'] = first, last
    t['name'] = first + last if t['realNameOpen'] else first + '老师'
    t['sex'] = gender
    if path:
        t['idCardUrl'] = path
    if t.get('idStatus') != 2:  # a passed identity stays passed
        t['idStatus'] = REVIEWING
    return '上传成功', {'picture': {'type': 'jpg', 'url': url_of(req, t['idCardUrl'])}}


def minutes(text):
    m = re.fullmatch(r'(\d{1,2}):(\d{2})(?::\d{2})?', str(text or '').strip())
    if not m or int(m.group(1)) > 24 or int(m.group(2)) > 59:
        return None
    return int(m.group(1)) * 60 + int(m.group(2))


def m_get_teach_counsel_time(st, req):
    return '', {'counselTimeList': [dict(c) for c in req.teacher.get('counselTimes', [])]}


def m_add_teach_counsel_time(st, req):
    rows = req.arg('counselTimeList', [])
    if not isinstance(rows, list):
        raise Fail('参数错误')
    times = []
    for r in rows:
        r = r if isinstance(r, dict) else {}
        start, end = minutes(r.get('startTime')), minutes(r.get('endTime'))
        if start is None or end is None:
            raise Fail('时间格式不正确')
        if end <= start:
            raise Fail('结束时间须晚于开始时间')
        times.append((start, end, r))
    times.sort(key=lambda x: x[0])
    for a, b in zip(times, times[1:]):
        if b[0] < a[1]:
            raise Fail('时间段%s-%s与%s-%s重复' % (a[2]['startTime'], a[2]['endTime'],
                                               b[2]['startTime'], b[2]['endTime']))
    old = {c['id'] for c in req.teacher.get('counselTimes', [])}
    req.teacher['counselTimes'] = [
        {'id': r['id'] if r.get('id') in old else next_id(st, 'ct'),
         'startTime': '%02d:%02d' % divmod(s, 60), 'endTime': '%02d:%02d' % divmod(e, 60)}
        for s, e, r in times]
    return '保存成功', None


METHODS['headPhotoSetting'] = (True, m_head_photo_setting)
METHODS['getTeacherDetail'] = (True, m_get_teacher_detail)
METHODS['getTeacherReviewList'] = (True, m_get_teacher_review_list)
METHODS['editTeachAge'] = (True, m_edit_teach_age)
METHODS['getResume'] = (True, m_get_resume)
METHODS['getResumeTemplate'] = (True, m_get_resume_template)
METHODS['editResume'] = (True, m_edit_resume)
for _name in CERT_KINDS:
    METHODS[_name] = (True, edit_certificate(_name))
METHODS['editIdCard'] = (True, m_edit_id_card)
METHODS['getTeachCounselTime'] = (True, m_get_teach_counsel_time)
METHODS['addTeachCounselTime'] = (True, m_add_teach_counsel_time)
