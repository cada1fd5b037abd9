#!/usr/bin/env python3
# Stand-in for the app's server (the real one is not to be had): a small working replacement
# written for this project, Python 3 standard library only.
#
# Run:  python3 stubs/server/server.py [--port N] [--data PATH]
#       (default port 28081; --port 0 picks a free port; default data: data.json beside this file)
# stdout: one line "READY <port>" once listening, then "SMS <phone> <code>" for every SMS code it
#         makes (the stand-in for the SMS gateway). stderr: one line per request (method, code).
# State lives in memory, loaded from the data file at start; POST /reset loads it again.
#
# Served:
#   POST /v2-yyej-service/router/rest   the app's JSON router (see BaseTask.createBody): body
#        {ts, clientInfo, appKey, sign, mud, sessionId, format, clientId, method: "teacher.<name>"
#        (or "common.<name>"),
#        v, args} -> {code, subMessage, solution, data}. code 0 success, 1 failure (subMessage
#        says why), 20 session lost ("会话已失效，请重新登录").
#   GET  /files/<name>                  pictures of the data file (files/ beside this file) and
#                                        uploaded files
#   GET  /v2-yyej-wap/...               the web pages ServerConfig names, as plain HTML
#   POST /sdk/...                       the SDK stand-ins of stubs/ (address search, chat, push,
#                                        upload); the protocol of each is at the top of its file
#   POST /reset                         reload the data file, forget everything else
#   POST <path of POSTS>                paths the area modules add (for tests), see their tops
#
# The methods of each area of the app (orders, lessons, ...) live in areas/<area>.py beside this
# file, and their data in data/<area>.json: each area module imports what it needs from this one
# ("from server import ..."), adds its functions to METHODS (and WAP_PAGES, SDK) and may add a
# loader to LOADERS, called with (state, data, now) at every load. The area data files are merged
# into the data file's object, key by key (lists of the same key joined).
import argparse
import base64
import glob
import html
import importlib.util
import json
import math
import mimetypes
import os
import random
import re
import struct
import sys
import threading
import time
import uuid
from datetime import datetime, timedelta
from http.server import BaseHTTPRequestHandler, ThreadingHTTPServer
from urllib.parse import parse_qs, urlsplit

sys.modules.setdefault('server', sys.modules[__name__])  # one module for the area files

HERE = os.path.dirname(os.path.abspath(__file__))
LOADERS = []  # f(state, data, now) of the area modules
FILES_DIR = os.path.join(HERE, 'files')
ROUTER = '/v2-yyej-service/router/rest'
WAP = '/v2-yyej-wap/'
METHOD_PREFIXES = ('teacher.', 'common.')  # common.: methods the teacher and student apps share
DATE_FORMAT = '%Y-%m-%d %H:%M:%S'
CODE_LIFETIME = 10 * 60          # an SMS code holds for 10 minutes
SMS_TEXT = '您的验证码是{code}，10分钟内有效，请勿告诉他人。'
SMS_TEMPLATE = r'验证码是(\d{6})'  # the app reads the code out of the SMS with this (group 1)
SESSION_LOST = 20
SESSION_LOST_TEXT = '会话已失效，请重新登录'
UNSUPPORTED_TEXT = '暂不支持该功能'
INVITE_CHARS = 'ABCDEFGHJKLMNPQRSTUVWXYZ23456789'


def out(line):
    """A line for the harness (stdout)."""
    sys.stdout.write(line + '\n')
    sys.stdout.flush()


def log(line):
    """A line of the request log (stderr)."""
    sys.stderr.write(line + '\n')
    sys.stderr.flush()


def fmt(dt):
    return dt.strftime(DATE_FORMAT) if dt else None


def valid_phone(phone):
    return bool(re.fullmatch(r'1\d{10}', phone or ''))


def number(value, kind=float):
    """The value as a number of the kind, None when it is none."""
    try:
        return kind(value)
    except (TypeError, ValueError):
        return None


def default_site(person):
    """The default address of a teacher or student, else the first, else None."""
    sites = (person or {}).get('sites') or []
    return next((s for s in sites if s.get('isDefault')), sites[0] if sites else None)


def point_json(req, p):
    """A teaching point as the app reads it, with the asking teacher's own join status."""
    jo = {k: v for k, v in p.items() if k not in ('share', 'joins')}
    jo['joinStatus'] = p.get('joins', {}).get(req.teacher['id'], 0)
    return jo


class Fail(Exception):
    """A refused request: code 1 (or another code) with a message for the user."""

    def __init__(self, message, code=1):
        Exception.__init__(self, message)
        self.code = code
        self.message = message


# ------------------------------------------------------------------------------------------------
# State
# ------------------------------------------------------------------------------------------------

class State:
    def __init__(self, path):
        self.path = path
        self.lock = threading.RLock()
        self.load()

    def load(self):
        with open(self.path, encoding='utf-8') as f:
            data = json.load(f)
        for area in sorted(glob.glob(os.path.join(os.path.dirname(self.path), 'data', '*.json'))):
            with open(area, encoding='utf-8') as f:
                for key, value in json.load(f).items():
                    if isinstance(value, list) and isinstance(data.get(key), list):
                        data[key] = data[key] + value
                    else:
                        data[key] = value
        now = datetime.now()

        def ago(item, key, out_key):
            if key in item:
                item[out_key] = fmt(now - timedelta(days=item.pop(key)))

        self.teachers = {}
        for t in data.get('teachers', []):
            for b in t.get('bills', []) + t.get('rewards', []) + t.get('reviews', []):
                ago(b, 'daysAgo', 'time')
            for c in t.get('coupons', []):
                if 'expiresInDays' in c:
                    c['expiredTime'] = fmt(now + timedelta(days=c.pop('expiresInDays')))
            self.teachers[t['id']] = t
        self.students = {s['id']: s for s in data.get('students', [])}
        self.categories = data.get('subjectCategories', [])
        self.subjects = {s['id']: s for s in data.get('subjects', [])}
        self.notices = data.get('notices', [])
        for n in self.notices:
            ago(n, 'daysAgo', 'timeSend')
        self.activities = {a['id']: a for a in data.get('activities', [])}
        for a in self.activities.values():
            ago(a, 'daysAgo', 'time')
        self.banners = data.get('banners', [])
        for b in self.banners:
            if 'expiresInDays' in b:
                b['expiredTime'] = fmt(now + timedelta(days=b.pop('expiresInDays')))
        self.places = data.get('places', [])
        # orders and their lessons, which several areas read: keys as the app reads them, plus the
        # ids of the teacher, student, subject and order they belong to
        self.orders = {o['id']: o for o in data.get('orders', [])}
        self.lessons = {x['id']: x for x in data.get('lessons', [])}
        self.version = data.get('version', {})
        self.pages = data.get('pages', {})

        self.sessions = {}        # sessionId -> teacher id
        self.codes = {}           # (phone, type) -> (code, expiry time.time())
        self.client_of = {}       # teacher id -> push client id
        self.push_queue = {}      # client id -> [push]
        self.push_waiting = {}    # teacher id -> [push] until a client id is known
        self.push_feedback = []
        self.uploads = {}         # file name -> bytes
        self.upload_count = 0

        chat = data.get('chat', {})
        self.service_account = chat.get('serviceAccount', 'kefu')
        self.messages = []        # chat messages with a growing seq
        self.seq = 0
        for m in chat.get('messages', []):
            t = now - timedelta(minutes=m.get('minutesAgo', 0))
            self.add_message(m['from'], m['to'], m.get('text', ''), int(t.timestamp() * 1000),
                             m.get('attrs', {}), m.get('msgId'))
        self.push_count = 0
        for p in data.get('pushes', []):
            self.queue_push(p.get('to'), p.get('clientId'), p.get('payload'))
        for loader in LOADERS:
            loader(self, data, now)

    # --- accounts ---

    def teacher_by_phone(self, phone):
        for t in self.teachers.values():
            if t.get('account') == phone:
                return t
        return None

    def new_invite_code(self):
        taken = {t.get('inviteCode') for t in self.teachers.values()}
        while True:
            code = ''.join(random.choice(INVITE_CHARS) for _ in range(6))
            if code not in taken:
                return code

    def new_teacher_id(self):
        numbers = [int(i[1:]) for i in self.teachers if re.fullmatch(r't\d+', i)]
        return 't%d' % (max(numbers + [10000]) + 1)

    # --- SMS codes ---

    def make_code(self, phone, kind):
        code = '%06d' % random.randrange(1000000)
        self.codes[(phone, kind)] = (code, time.time() + CODE_LIFETIME)
        out('SMS %s %s' % (phone, code))
        return code

    def check_code(self, phone, kind, code):
        """Uses up the code when it is right and still valid; else Fail."""
        held = self.codes.get((phone, kind))
        if not held or held[1] < time.time() or held[0] != str(code or ''):
            raise Fail('验证码错误或已过期')
        del self.codes[(phone, kind)]

    # --- chat ---

    def chat_users(self):
        return set(self.teachers) | set(self.students) | {self.service_account}

    def add_message(self, sender, to, text, ms, attrs=None, msg_id=None):
        self.seq += 1
        m = {'seq': self.seq, 'msgId': msg_id or 'srv-%d' % self.seq, 'from': sender, 'to': to,
             'type': 'txt', 'text': text, 'time': ms, 'attrs': attrs or {}}
        self.messages.append(m)
        return m

    # --- pushes ---

    def queue_push(self, teacher_id, client_id, payload):
        self.push_count += 1
        push = {'taskId': 'task-%d' % self.push_count, 'messageId': 'msg-%d' % self.push_count,
                'payload': payload if isinstance(payload, str) else json.dumps(payload, ensure_ascii=False)}
        client_id = client_id or self.client_of.get(teacher_id)
        if client_id:
            self.push_queue.setdefault(client_id, []).append(push)
        elif teacher_id:
            self.push_waiting.setdefault(teacher_id, []).append(push)

    def bind_client(self, teacher_id, client_id):
        """The device of client_id now gets the teacher's pushes."""
        if not client_id:
            return
        self.client_of[teacher_id] = client_id
        waiting = self.push_waiting.pop(teacher_id, [])
        if waiting:
            self.push_queue.setdefault(client_id, []).extend(waiting)


# ------------------------------------------------------------------------------------------------
# JSON of the beans (keys as the app's create*(JSONObject) factories read them)
# ------------------------------------------------------------------------------------------------

def url_of(req, path):
    """A path of this server as a full URL; other values unchanged."""
    if isinstance(path, str) and path.startswith('/'):
        return 'http://%s%s' % (req.host, path)
    return path


def subject_json(st, sid):
    s = st.subjects.get(sid)
    return {'id': s['id'], 'name': s['name'], 'category': s.get('category')} if s else None


def media_json(req, m):
    return {'id': m['id'], 'type': m.get('type', 0), 'url': url_of(req, m.get('url')),
            'videoUrl': url_of(req, m.get('videoUrl')), 'content': m.get('content'),
            'title': m.get('title'), 'duration': m.get('duration', 0), 'uploadTime': m.get('uploadTime')}


# keys of Teacher.createTeacher (and Person.readPerson) kept as they are, with the value a fresh
# profile has
TEACHER_DEFAULTS = [
    ('id', None), ('account', None), ('name', None), ('cash', 0.0), ('reward', 0.0),
    ('haveReward', 0.0), ('sex', -1), ('firstname', None), ('twoname', None),
    ('realNameOpen', False), ('idStatus', 0), ('ecsStatus', 0), ('pcsStatus', 0),
    ('tcsStatus', 0), ('acsStatus', 0), ('teachingAge', 0), ('score', 0), ('vantages', 0.0),
    ('accessCount', 0), ('collectionCount', 0), ('status', 0), ('teacherType', 0),
    ('havingForetaste', False), ('havingTraining', False), ('quickfacts', None),
    ('teachingFeatures', None), ('teachingExperience', None), ('otherBrief', None),
    ('institutionName', None), ('inviteCode', None), ('noDisturbing', None),
    ('serverAreaList', []), ('sites', [])]


def teacher_json(st, req, t):
    """All keys Teacher.createTeacher reads."""
    jo = {k: t.get(k, default) for k, default in TEACHER_DEFAULTS}
    jo['headUrl'] = url_of(req, t.get('headUrl'))
    jo['idCardUrl'] = url_of(req, t.get('idCardUrl'))
    media = t.get('media', [])
    jo['reviewerCount'] = len(t.get('reviews', []))
    jo['photoCount'] = sum(1 for m in media if m.get('type', 0) == 0)
    jo['videoCount'] = sum(1 for m in media if m.get('type', 0) == 1)
    jo['subjects'] = [s for s in (subject_json(st, i) for i in t.get('subjects', [])) if s]
    for key in ('ECs', 'PCs', 'TCs', 'ACs'):
        jo[key] = [dict(c, picUrl=url_of(req, c.get('picUrl'))) for c in t.get(key, [])]
    jo['videoResources'] = [media_json(req, m) for m in media if m.get('type', 0) == 1]
    return jo


def banner_json(req, b):
    jo = {'id': b.get('id'), 'url': url_of(req, b.get('url')), 'showType': b.get('showType', 0),
          'actionType': b.get('actionType', 0), 'actionUrl': url_of(req, b.get('actionUrl'))}
    if b.get('expiredTime'):
        jo['expiredTime'] = b['expiredTime']
    return jo


# ------------------------------------------------------------------------------------------------
# Router methods: f(st, req) -> (message, data); raise Fail to refuse
# ------------------------------------------------------------------------------------------------

class Request:
    def __init__(self, body, host):
        self.body = body
        self.host = host
        self.args = body.get('args') if isinstance(body.get('args'), dict) else {}
        self.session = body.get('sessionId')
        self.teacher = None

    def arg(self, key, default=None):
        value = self.args.get(key, default)
        return default if value is None else value

    def text(self, key):
        return str(self.arg(key, '')).strip()


def m_get_start_on_banner_list(st, req):
    now = fmt(datetime.now())
    banners = [banner_json(req, b) for b in st.banners
               if b.get('showType') == 2 and (not b.get('expiredTime') or b['expiredTime'] > now)]
    return '', {'bannerList': banners}


def m_login(st, req):
    phone = req.text('phone')
    t = st.teacher_by_phone(phone)
    if not t:
        raise Fail('该手机号尚未注册')
    if req.text('password').lower() != t.get('password'):
        raise Fail('密码错误')
    session = uuid.uuid4().hex
    st.sessions[session] = t['id']
    st.bind_client(t['id'], req.text('clientId') or req.body.get('clientId'))
    return '登录成功', {'sessionId': session, 'teacher': teacher_json(st, req, t)}


def m_logout(st, req):
    # answers 0 even for an unknown session: a "session lost" would make the app log in again
    # only to log out
    tid = st.sessions.pop(req.session, None)
    if tid and tid not in st.sessions.values():
        st.client_of.pop(tid, None)
    for t in [t for t, c in st.client_of.items() if c == req.body.get('clientId')]:
        del st.client_of[t]  # this device gets no more pushes
    return '已退出登录', None


def m_get_verify_code(st, req):
    phone = req.text('phone')
    kind = req.arg('type', 0)
    if not valid_phone(phone):
        raise Fail('请输入正确的手机号')
    registered = st.teacher_by_phone(phone) is not None
    if kind == 0:
        if registered:
            raise Fail('该手机号已注册，请直接登录')
    elif kind in (1, 2):
        if not registered:
            raise Fail('该手机号尚未注册')
    else:
        raise Fail('验证码类型不正确')
    st.make_code(phone, kind)
    return '验证码已发送', {'template': SMS_TEMPLATE}


def m_register(st, req):
    phone = req.text('phone')
    password = req.text('password').lower()
    invitee = req.text('inviteeCode').upper()
    if not valid_phone(phone):
        raise Fail('请输入正确的手机号')
    if st.teacher_by_phone(phone):
        raise Fail('该手机号已注册，请直接登录')
    if not password:
        raise Fail('请设置密码')
    inviter = None
    if invitee:
        inviter = next((t for t in st.teachers.values() if t.get('inviteCode') == invitee), None)
        if not inviter:
            raise Fail('邀请码不存在')
    st.check_code(phone, 0, req.text('verifyCode'))
    tid = st.new_teacher_id()
    # a fresh profile: no name, no subjects, nothing verified
    st.teachers[tid] = {
        'id': tid, 'account': phone, 'password': password, 'inviteCode': st.new_invite_code(),
        'invitedBy': inviter['id'] if inviter else None, 'sex': -1, 'cash': 0.0, 'reward': 0.0,
        'haveReward': 0.0, 'subjects': [], 'sites': [], 'media': [], 'bills': [], 'rewards': [],
        'coupons': [], 'reviews': [], 'createTime': fmt(datetime.now())}
    return '注册成功', {'id': tid}


def m_pwd_setting(st, req):
    kind = req.arg('type', 0)
    password = req.text('password').lower()
    if kind == 0:  # forgotten password: phone + SMS code
        t = st.teacher_by_phone(req.text('phone'))
        if not t:
            raise Fail('该手机号尚未注册')
        if not password:
            raise Fail('请输入新密码')
        st.check_code(t['account'], 1, req.text('verifyCode'))
    elif kind == 1:  # change: session + MD5 of the current password
        t = session_teacher(st, req)
        if req.text('verifyCode').lower() != t.get('password'):
            raise Fail('原密码错误')
        if not password:
            raise Fail('请输入新密码')
    else:
        raise Fail('参数错误')
    t['password'] = password
    return '密码设置成功', None


def session_teacher(st, req):
    tid = st.sessions.get(req.session)
    if tid is None or tid not in st.teachers:
        raise Fail(SESSION_LOST_TEXT, SESSION_LOST)
    return st.teachers[tid]


# name -> (needs a session, function)
METHODS = {
    'getStartOnBannerList': (False, m_get_start_on_banner_list),
    'login': (False, m_login),
    'logout': (False, m_logout),
    'getVerifyCode': (False, m_get_verify_code),
    'register': (False, m_register),
    'pwdSetting': (False, m_pwd_setting),  # type 1 checks the session itself
}


# Methods a guest may call (browsing students); any other needs a session.
GUEST_METHODS = {'getStudentList', 'getStudentListPage', 'getSubjectCategoryList', 'getSubjectList'}


def route(st, body, host):
    """(code, method name, answer) of a router request."""
    method = str(body.get('method') or '')
    name = next((method[len(p):] for p in METHOD_PREFIXES if method.startswith(p)), None)
    req = Request(body, host)
    code, message, data = 0, '', None
    try:
        if name not in METHODS:
            if name not in GUEST_METHODS:
                session_teacher(st, req)
            raise Fail(UNSUPPORTED_TEXT)
        needs_session, fn = METHODS[name]
        if needs_session:
            req.teacher = session_teacher(st, req)
        message, data = fn(st, req)
    except Fail as f:
        code, message = f.code, f.message
    # the executers read "data" as an object even in a failure answer
    answer = {'code': code, 'subMessage': message,
              'solution': '请重新登录' if code == SESSION_LOST else '',
              'data': {} if data is None else data}
    return code, method or '-', answer


# ------------------------------------------------------------------------------------------------
# SDK stand-ins: f(st, body, host) -> answer object
# ------------------------------------------------------------------------------------------------

def full_address(p):
    province = p.get('province', '')
    head = '' if province == p.get('city') else province
    return head + p.get('city', '') + p.get('district', '') + p.get('street', '') + p.get('streetNumber', '')


def in_city(p, city):
    city = (city or '').strip().rstrip('市')
    # the app may name a district as the city (a saved address's short name)
    return not city or city in p.get('city', '') or city in p.get('district', '')


def distance_m(lat1, lng1, lat2, lng2):
    r = 6371000.0
    a = math.radians(lat1), math.radians(lat2)
    d = math.radians(lat2 - lat1), math.radians(lng2 - lng1)
    h = math.sin(d[0] / 2) ** 2 + math.cos(a[0]) * math.cos(a[1]) * math.sin(d[1] / 2) ** 2
    return 2 * r * math.asin(math.sqrt(h))


def sdk_geo_suggest(st, body, req):
    key = str(body.get('keyword') or '').strip()
    found = []
    for p in st.places:
        if key and (key in p['name'] or key in full_address(p)):
            found.append({'key': p['name'], 'city': p['city'], 'district': p['district'],
                          'uid': p['uid'], 'latitude': p['latitude'], 'longitude': p['longitude']})
    # as with the real search, the city ranks the places first rather than limiting them
    found.sort(key=lambda f: not in_city(f, body.get('city')))
    return {'suggestions': found[:10]}


def sdk_geo_code(st, body, req):
    address = str(body.get('address') or '').strip()
    if address:
        for p in st.places:
            full = full_address(p)
            if in_city(p, body.get('city')) and (address in (p['name'], full) or address in full
                                                 or p['name'] in address or full in address):
                return {'latitude': p['latitude'], 'longitude': p['longitude'], 'address': full}
    return {}


def sdk_geo_reverse(st, body, req):
    try:
        lat, lng = float(body['latitude']), float(body['longitude'])
    except (KeyError, TypeError, ValueError):
        return {}
    near = sorted(((distance_m(lat, lng, p['latitude'], p['longitude']), p) for p in st.places),
                  key=lambda x: x[0])
    if not near or near[0][0] > 20000:  # nothing known within 20 km
        return {}
    p = near[0][1]
    pois = [{'name': q['name'], 'address': full_address(q), 'city': q['city'], 'uid': q['uid'],
             'latitude': q['latitude'], 'longitude': q['longitude']} for d, q in near if d <= 3000]
    return {'address': full_address(p), 'province': p['province'], 'city': p['city'],
            'district': p['district'], 'street': p['street'], 'streetNumber': p['streetNumber'],
            'pois': pois}


def sdk_chat_login(st, body, req):
    user, password = str(body.get('user') or ''), str(body.get('password') or '')
    person = st.teachers.get(user) or st.students.get(user)
    if not person:
        return {'ok': False, 'code': 1, 'message': '聊天账号不存在'}
    if password != person.get('account'):  # the app logs in with (user id, account)
        return {'ok': False, 'code': 2, 'message': '聊天账号密码错误'}
    return {'ok': True}


def sdk_chat_send(st, body, req):
    sender, to = str(body.get('from') or ''), str(body.get('to') or '')
    users = st.chat_users()
    if sender not in users or to not in users:
        return {'ok': False, 'code': 3, 'message': '对方不存在'}
    msg_id = body.get('msgId')
    if msg_id and any(m['msgId'] == msg_id for m in st.messages):
        return {'ok': True}  # the same message sent again
    text = str(body.get('text') or '')
    attrs = body.get('attrs') if isinstance(body.get('attrs'), dict) else {}
    st.add_message(sender, to, text, int(body.get('time') or time.time() * 1000), attrs, msg_id)
    if to == st.service_account:
        st.add_message(to, sender, '已收到：' + text, int(time.time() * 1000))
    return {'ok': True}


def sdk_chat_poll(st, body, req):
    user = str(body.get('user') or '')
    try:
        after = int(body.get('after') or 0)
    except (TypeError, ValueError):
        after = 0
    return {'messages': [dict(m, attrs=dict(m['attrs'], headUrl=url_of(req, m['attrs']['headUrl'])))
                         if m['attrs'].get('headUrl') else m
                         for m in st.messages if m['to'] == user and m['seq'] > after]}


def sdk_push_poll(st, body, req):
    return {'pushes': st.push_queue.pop(str(body.get('clientId') or ''), [])}


def sdk_push_feedback(st, body, req):
    st.push_feedback.append({k: body.get(k) for k in ('clientId', 'taskId', 'messageId', 'actionId')})
    return {'ok': True}


def mp4_duration(data):
    """hh:mm:ss of an MP4 (its mvhd box), or None."""
    i = data.find(b'mvhd')
    try:
        if i < 0:
            return None
        if data[i + 4] == 1:
            scale, length = struct.unpack('>IQ', data[i + 24:i + 36])
        else:
            scale, length = struct.unpack('>II', data[i + 16:i + 24])
        seconds = int(round(length / float(scale)))
    except (struct.error, ZeroDivisionError, IndexError):
        return None
    return '%02d:%02d:%02d' % (seconds // 3600, seconds // 60 % 60, seconds % 60)


def sdk_upload(st, body, req):
    kind = 'video' if body.get('kind') == 'video' else 'photo'
    try:
        data = base64.b64decode(str(body.get('data') or ''), validate=True)
    except (ValueError, TypeError):
        return {'error': '文件数据无效'}
    if not data:
        return {'error': '文件为空'}
    ext = os.path.splitext(str(body.get('name') or ''))[1].lower()
    if not re.fullmatch(r'\.[a-z0-9]{1,5}', ext):
        ext = '.mp4' if kind == 'video' else '.jpg'
    st.upload_count += 1
    name = '%s%d%s' % (kind, st.upload_count, ext)
    st.uploads[name] = data
    answer = {'url': url_of(req, '/files/' + name), 'fileId': 'f%d' % st.upload_count,
              'size': len(data)}
    if kind == 'video':
        answer.update({'vid': 'v%d' % st.upload_count, 'cover': url_of(req, '/files/video_cover.png'),
                       'duration': mp4_duration(data) or '00:00:00'})
    return answer


SDK = {
    'geo/suggest': sdk_geo_suggest,
    'geo/code': sdk_geo_code,
    'geo/reverse': sdk_geo_reverse,
    'chat/login': sdk_chat_login,
    'chat/send': sdk_chat_send,
    'chat/poll': sdk_chat_poll,
    'push/poll': sdk_push_poll,
    'push/feedback': sdk_push_feedback,
    'upload': sdk_upload,
}

# Other POST paths of the area modules (for tests and the start command): path -> f(st, body, req)
POSTS = {}


# ------------------------------------------------------------------------------------------------
# WAP pages: f(st, query, req) -> (title, body html)
# ------------------------------------------------------------------------------------------------

def esc(value):
    return html.escape(str(value if value is not None else ''))


def money(value):
    return '%.2f' % float(value or 0)


def text_page(key):
    def page(st, q, req):
        p = st.pages.get(key, {})
        return p.get('title', ''), ''.join('<p>%s</p>' % esc(x) for x in p.get('paragraphs', []))
    return page


def page_teacher(st, q):
    return st.teachers.get(st.sessions.get(q.get('sessionId', '')))


def need_login():
    return '请先登录', '<p>%s</p>' % esc(SESSION_LOST_TEXT)


def records(rows):
    if not rows:
        return '<p>暂无记录</p>'
    cells = ''.join('<tr><td>%s</td><td>%s</td><td>%s</td></tr>'
                    % (esc(r.get('time', '')), esc(r.get('title', '')),
                       ('+' if float(r.get('amount', 0)) > 0 else '') + money(r.get('amount')))
                    for r in sorted(rows, key=lambda r: r.get('time', ''), reverse=True))
    return '<table><tr><th>时间</th><th>内容</th><th>金额（元）</th></tr>%s</table>' % cells


def page_bill(st, q, req):
    t = page_teacher(st, q)
    if not t:
        return need_login()
    return '账单明细', '<p>账户余额：%s 元</p>%s' % (money(t.get('cash')), records(t.get('bills', [])))


def page_reward_list(st, q, req):
    t = page_teacher(st, q)
    if not t:
        return need_login()
    return '奖励明细', '<p>可转出奖励：%s 元，已转出：%s 元</p>%s' % (
        money(t.get('reward')), money(t.get('haveReward')), records(t.get('rewards', [])))


def page_coupons(st, q, req):
    t = page_teacher(st, q)
    if not t:
        return need_login()
    now = fmt(datetime.now())
    rows = [c for c in t.get('coupons', []) if not c.get('expiredTime') or c['expiredTime'] > now]
    if not rows:
        return '我的优惠券', '<p>暂无可用优惠券</p>'
    return '我的优惠券', '<ul>%s</ul>' % ''.join(
        '<li>%s：%s 元，有效期至 %s</li>' % (esc(c.get('title')), money(c.get('amount')),
                                          esc(c.get('expiredTime', '长期'))) for c in rows)


def page_version(st, q, req):
    v = st.version
    try:
        mine = int(q.get('versionCode', '0'))
    except ValueError:
        mine = 0
    if mine >= int(v.get('versionCode', 0)):
        return '版本检测', '<p>当前已是最新版本（%s）</p>' % esc(q.get('version') or v.get('versionName'))
    return '版本检测', '<p>发现新版本 %s（当前 %s）</p><ul>%s</ul>' % (
        esc(v.get('versionName')), esc(q.get('version', '')),
        ''.join('<li>%s</li>' % esc(n) for n in v.get('notes', [])))


def page_activity(st, q, req):
    a = st.activities.get(q.get('activityId', ''))
    if not a:
        return '活动详情', '<p>活动不存在或已结束</p>'
    return a.get('title', ''), '<p class="time">%s</p>%s' % (
        esc(a.get('time', '')), ''.join('<p>%s</p>' % esc(x) for x in a.get('paragraphs', [])))


def page_evaluations(st, q, req):
    t = st.teachers.get(q.get('teacherUuid', ''))
    if not t:
        return '学生评价', '<p>老师不存在</p>'
    reviews = sorted(t.get('reviews', []), key=lambda r: r.get('time', ''), reverse=True)
    if not reviews:
        return '学生评价', '<p>暂无评价</p>'
    items = ''.join('<li><b>%s</b> %s %s<br>%s</li>' % (
        esc(st.students.get(r.get('student'), {}).get('name', '学生')), '★' * int(r.get('score', 0)),
        esc(r.get('time', '')), esc(r.get('content'))) for r in reviews)
    return '学生评价', '<p>%s 共 %d 条评价</p><ul>%s</ul>' % (esc(t.get('name') or ''), len(reviews), items)


WAP_PAGES = {
    'bill/teacher': page_bill,
    'teacher/reward/list': page_reward_list,
    'teacher/reward/help': text_page('rewardHelp'),
    'teacher/coupons': page_coupons,
    'help/rule': text_page('rule'),
    'help/faq': text_page('faq'),
    'help/agreement': text_page('agreement'),
    'version/android': page_version,
    'activity/index': text_page('invite'),
    'activity/news/detail': page_activity,
    'teacherevaluation/list': page_evaluations,
    'jsp/help/teachingPointHelp.jsp': text_page('teachingPointHelp'),
    'jsp/help/teachingPointRentHelp.jsp': text_page('teachingPointRentHelp'),
}

PAGE = ('<!DOCTYPE html><html><head><meta charset="utf-8">'
        '<meta name="viewport" content="width=device-width,initial-scale=1">'
        '<title>{title}</title><style>body{{font-family:sans-serif;margin:12px;color:#333}}'
        'table{{width:100%;border-collapse:collapse}}td,th{{border-bottom:1px solid #ddd;padding:4px;'
        'text-align:left}}</style></head><body><h2>{title}</h2>{body}</body></html>')


# ------------------------------------------------------------------------------------------------
# HTTP
# ------------------------------------------------------------------------------------------------

class Handler(BaseHTTPRequestHandler):
    server_version = 'BackendStandIn/1.0'
    st = None  # the State, set in main

    def log_message(self, fmt_, *args):
        pass  # one line per request is logged by the handlers themselves

    @property
    def host(self):
        return self.headers.get('Host') or '127.0.0.1:%d' % self.server.server_address[1]

    def send(self, status, payload, content_type):
        self.send_response(status)
        self.send_header('Content-Type', content_type)
        self.send_header('Content-Length', str(len(payload)))
        self.end_headers()
        self.wfile.write(payload)

    def send_json(self, status, obj):
        self.send(status, json.dumps(obj, ensure_ascii=False).encode('utf-8'),
                  'application/json; charset=utf-8')

    def read_json(self):
        length = int(self.headers.get('Content-Length') or 0)
        raw = self.rfile.read(length) if length > 0 else b''
        body = json.loads(raw.decode('utf-8')) if raw else {}
        if not isinstance(body, dict):
            raise ValueError('not an object')
        return body

    def do_POST(self):
        try:
            self.post()
        except Exception as e:  # a bug of this server: tell the client, keep serving
            log('POST %s 500 %r' % (self.path, e))
            self.send_json(500, {'error': repr(e)})

    def post(self):
        path = urlsplit(self.path).path
        try:
            body = self.read_json()
        except (ValueError, UnicodeDecodeError):
            if path == ROUTER:
                self.send_json(200, {'code': 1, 'subMessage': '请求格式错误', 'solution': '', 'data': None})
            else:
                self.send_json(400, {'error': 'body is not a JSON object'})
            log('POST %s bad-json' % path)
            return
        st = self.st
        if path == ROUTER:
            with st.lock:
                code, method, answer = route(st, body, self.host)
            self.send_json(200, answer)
            log('%s %d' % (method, code))
        elif path.startswith('/sdk/') and path[5:] in SDK:
            with st.lock:
                answer = SDK[path[5:]](st, body, self)
            self.send_json(200, answer)
            log('sdk/%s 200' % path[5:])
        elif path in POSTS:
            with st.lock:
                answer = POSTS[path](st, body, self)
            self.send_json(200, answer)
            log('%s 200' % path)
        elif path == '/reset':
            with st.lock:
                st.load()
            self.send_json(200, {'ok': True})
            log('reset 200')
        else:
            self.send_json(404, {'error': 'not found'})
            log('POST %s 404' % path)

    def do_GET(self):
        parts = urlsplit(self.path)
        path = parts.path
        st = self.st
        if path.startswith('/files/'):
            name = path[len('/files/'):]
            with st.lock:
                data = st.uploads.get(name)
            file_path = os.path.join(FILES_DIR, os.path.basename(name))
            if data is None and name == os.path.basename(name) and os.path.isfile(file_path):
                with open(file_path, 'rb') as f:
                    data = f.read()
            if data is None:
                self.send(404, b'not found', 'text/plain')
            else:
                self.send(200, data, mimetypes.guess_type(name)[0] or 'application/octet-stream')
            log('GET %s %d' % (path, 404 if data is None else 200))
        elif path.startswith(WAP) and path[len(WAP):] in WAP_PAGES:
            query = {k: v[0] for k, v in parse_qs(parts.query).items()}
            with st.lock:
                title, body = WAP_PAGES[path[len(WAP):]](st, query, self)
            self.send(200, PAGE.format(title=esc(title), body=body).encode('utf-8'), 'text/html; charset=utf-8')
            log('GET %s 200' % path)
        else:
            self.send(404, b'not found', 'text/plain')
            log('GET %s 404' % path)


def load_areas():
    for path in sorted(glob.glob(os.path.join(HERE, 'areas', '*.py'))):
        spec = importlib.util.spec_from_file_location('area_' + os.path.basename(path)[:-3], path)
        spec.loader.exec_module(importlib.util.module_from_spec(spec))


load_areas()


def main():
    parser = argparse.ArgumentParser(description='Backend replacement of the teacher app')
    parser.add_argument('--port', type=int, default=28081)
    parser.add_argument('--data', default=os.path.join(HERE, 'data.json'))
    args = parser.parse_args()
    sys.stdout.reconfigure(encoding='utf-8', errors='replace')
    sys.stderr.reconfigure(encoding='utf-8', errors='backslashreplace')
    Handler.st = State(args.data)
    server = ThreadingHTTPServer(('127.0.0.1', args.port), Handler)
    server.daemon_threads = True
    out('READY %d' % server.server_address[1])
    try:
        server.serve_forever()
    except KeyboardInterrupt:
        pass
    finally:
        server.server_close()


if __name__ == '__main__':
    main()
