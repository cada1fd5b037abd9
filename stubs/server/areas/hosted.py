# Methods of the screens that the host starts (no route of the program leads to them): no-disturb
# times, info edits, activity news, same-city teachers, teaching points, a course's lessons and
# their reviews (over the lessons of areas/lessons.py).
import uuid
from datetime import datetime

from server import LOADERS, METHODS, Fail, default_site, distance_m, fmt, number, point_json, teacher_json, url_of

# the keys of Teacher.createJSONObject that infoSetting stores (id, account and head stay)
INFO_KEYS = ('name', 'sex', 'firstname', 'twoname', 'realNameOpen', 'teachingAge', 'institutionName',
             'quickfacts', 'teachingFeatures', 'teachingExperience', 'otherBrief')
PAGE_SIZE = 10
NEAR = 50000          # same-city teachers: within 50 km
CLUSTER = 0.01        # map clusters: teachers within the same 0.01 degree square


def m_no_disturbing_setting(st, req):
    nd = req.arg('noDisturbing', {})
    if not isinstance(nd, dict):
        nd = {}
    nd = {'id': req.teacher.get('noDisturbing', {}).get('id') or 'nd-' + uuid.uuid4().hex[:8],
          'available': bool(nd.get('available')), 'feedback': nd.get('feedback'),
          'timeIntervals': [{'startTime': i.get('startTime'), 'endTime': i.get('endTime')}
                            for i in nd.get('timeIntervals', []) if isinstance(i, dict)]}
    req.teacher['noDisturbing'] = nd
    return '设置成功', {'noDisturbingId': nd['id']}


def m_info_setting(st, req):
    info = req.arg('teacher', {})
    if not isinstance(info, dict):
        info = {}
    for key in INFO_KEYS:
        if key in info:
            req.teacher[key] = info[key]
    return '修改成功', None


def page_after(rows, current_id, size):
    """The rows after the one of current_id (all from the first when it is empty or unknown)."""
    ids = [r['id'] for r in rows]
    start = ids.index(current_id) + 1 if current_id in ids else 0
    return rows[start:start + size]


def m_get_activity_info_list(st, req):
    rows = sorted(st.activities.values(), key=lambda a: a.get('time', ''), reverse=True)
    size = int(req.arg('pageSize', PAGE_SIZE) or PAGE_SIZE)
    return '', {'activityInfoList': [{'id': a['id'], 'title': a.get('title'), 'intro': a.get('intro')}
                                     for a in page_after(rows, req.text('currentId'), size)]}


def int_arg(req, key, default):
    value = number(req.arg(key, default))
    return default if value is None else int(value)


def lowest_price(st, t):
    prices = [lv.get('price', 0) for c in getattr(st, 'courses', {}).values()
              if c.get('teacher') == t['id'] and c.get('available', True) for lv in c.get('subjectLevels', [])]
    return min(prices) if prices else float('inf')


def near_json(st, req, d, t):
    """The teacher as the rows read him, with his distance in metres from the given position."""
    return dict(teacher_json(st, req, t), distance=round(d))


def near_teachers(st, req):
    """(distance, teacher, site) of the other teachers near the given position, filtered
    (subject, way: 1 students come = has an address, as all listed do, 2 teacher visits = has
    service areas; gender)
    and sorted (-1 distance, 0 teaching age, 1 score, 2 lowest price)."""
    lat, lng = number(req.arg('latitude')), number(req.arg('longitude'))
    if lat is None or lng is None:
        raise Fail('无法获取当前位置')
    subject, way, gender = req.text('subjectId'), int_arg(req, 'classWay', 0), int_arg(req, 'gender', -1)
    rows = []
    for t in st.teachers.values():
        site = default_site(t)
        if t is req.teacher or not site:
            continue
        if subject and subject not in t.get('subjects', []):
            continue
        if way == 2 and not t.get('serverAreaList'):
            continue
        if gender in (0, 1) and t.get('sex') != gender:
            continue
        d = distance_m(lat, lng, site['latitude'], site['longitude'])
        if d <= NEAR:
            rows.append((d, t, site))
    sort_by = int_arg(req, 'sortBy', -1)
    keys = {0: lambda r: -r[1].get('teachingAge', 0), 1: lambda r: -r[1].get('score', 0),
            2: lambda r: lowest_price(st, r[1])}
    rows.sort(key=lambda r: (keys[sort_by](r) if sort_by in keys else 0, r[0]))
    return rows


def m_get_teacher_list(st, req):
    clusters = {}
    for d, t, site in near_teachers(st, req):
        key = (round(site['latitude'] / CLUSTER), round(site['longitude'] / CLUSTER))
        clusters.setdefault(key, []).append((near_json(st, req, d, t), site))
    sets = []
    for members in clusters.values():
        lat = sum(s['latitude'] for t, s in members) / len(members)
        lng = sum(s['longitude'] for t, s in members) / len(members)
        sets.append({'cnt': len(members), 'latitude': lat, 'longitude': lng,
                     'titleStyle': members[0][0].get('name') if len(members) == 1 else '%d位老师' % len(members),
                     'teachers': [{'teacher': t} for t, s in members]})
    return '', {'teacherSetList': sets}


def m_get_teacher_list_page(st, req):
    rows = [near_json(st, req, d, t) for d, t, site in near_teachers(st, req)]
    keyword = req.text('keyword')
    if keyword:
        rows = [t for t in rows if keyword in (t.get('name') or '')]
    return '', {'teacherList': page_after(rows, req.text('currentId'), PAGE_SIZE)}


def teaching_point(st, req):
    point_id = req.text('teachingPointId')
    for p in getattr(st, 'teaching_points', []):
        if point_id in (p.get('id'), p.get('uuid')):
            return p
    raise Fail('教学点不存在')


def m_get_teaching_point_detail(st, req):
    p = teaching_point(st, req)
    jo = point_json(req, p)
    site = default_site(req.teacher)
    if site:  # the distance from the teacher's default address
        jo['distance'] = round(distance_m(site['latitude'], site['longitude'], p['latitude'], p['longitude']))
    return '', {'teachingPoint': jo}


def m_get_teachers_of_teaching_point(st, req):
    p = teaching_point(st, req)
    ids = {p.get('id'), p.get('uuid')}
    return '', {'teacherList': [teacher_json(st, req, t) for t in st.teachers.values()
                                if any(x.get('teachingPointId') in ids for x in t.get('sites', []))]}


def m_apply_teaching_point(st, req):
    p = teaching_point(st, req)
    joins = p.setdefault('joins', {})  # teacher id -> his join status
    if joins.get(req.teacher['id'], 0) != 0:
        raise Fail('已申请该教学点')
    joins[req.teacher['id']] = 2
    return '申请成功', None


def load(st, data, now):
    st.lesson_reviews = {}  # lesson id -> reviews, oldest first


LOADERS.append(load)


def m_set_lesson_list(st, req):
    """addLessonList / modifyLessonList: the order's lessons as editLessonList takes them, held
    where the order's lessons are held."""
    o = st.orders.get(req.text('orderId'))
    if o is not None and not req.text('address'):
        sites = req.teacher.get('sites', [])
        req.args['address'] = (st.lesson_addresses.get(o['id']) or (o.get('address') or {}).get('address')
                               or (sites[0].get('address') if sites else ''))
    return METHODS['editLessonList'][1](st, req)


def teacher_lesson(st, req):
    x = st.lessons.get(req.text('lessonId'))
    if x is None or st.orders.get(x.get('order'), {}).get('teacher') != req.teacher['id']:
        raise Fail('课程不存在')
    return x


def m_get_lesson_review_list(st, req):
    x = teacher_lesson(st, req)
    lesson = {k: x.get(k) for k in ('id', 'number', 'title', 'startTime', 'endTime', 'status')}
    return '', {'lessonReviewList': [dict(r, lesson=lesson) for r in reversed(st.lesson_reviews.get(x['id'], []))]}


def m_add_lesson_review(st, req):
    x = teacher_lesson(st, req)
    content = req.text('content')
    if not content:
        raise Fail('请输入点评内容')
    t = req.teacher
    review = {'id': 'lr-' + uuid.uuid4().hex[:8], 'content': content, 'timeSend': fmt(datetime.now()),
              'title': x.get('title'), 'sender': {'id': t['id'], 'name': t.get('name'),
                                                  'headUrl': url_of(req, t.get('headUrl'))}}
    st.lesson_reviews.setdefault(x['id'], []).append(review)
    return '点评成功', {'lessonReviewId': review['id']}


METHODS['addLessonList'] = (True, m_set_lesson_list)
METHODS['modifyLessonList'] = (True, m_set_lesson_list)
METHODS['getLessonReviewList'] = (True, m_get_lesson_review_list)
METHODS['addLessonReview'] = (True, m_add_lesson_review)
METHODS['getTeacherList'] = (True, m_get_teacher_list)
METHODS['getTeacherListPage'] = (True, m_get_teacher_list_page)
METHODS['getTeachingPointDetail'] = (True, m_get_teaching_point_detail)
METHODS['getTeachersOfTeachingPoint'] = (True, m_get_teachers_of_teaching_point)
METHODS['applyTeachingPoint'] = (True, m_apply_teaching_point)
METHODS['noDisturbingSetting'] = (True, m_no_disturbing_setting)
METHODS['infoSetting'] = (True, m_info_setting)
METHODS['getActivityInfoList'] = (True, m_get_activity_info_list)
